package io.ktor.client.utils;

import io.ktor.util.PlatformUtils;
import io.ktor.util.collections.ConcurrentList;
import io.ktor.util.collections.ConcurrentMap;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SharedCollectionsKt {
   public static final <K, V> Map<K, V> sharedMap() {
      // On native a concurrent map built with its default arguments, elsewhere a plain LinkedHashMap
      return (Map)(PlatformUtils.INSTANCE.getIS_NATIVE()?(Map)(new ConcurrentMap<Object, Object>(null, 0, 3, null)):(Map)(new LinkedHashMap<Object, Object>()));
   }

   /**
    * Native platforms get a ConcurrentList. Elsewhere the result is a plain ArrayList, which is
    * unsynchronized, so it must not be shared across threads there.
    */
   public static final <V> List<V> sharedList() {
      return (List)(PlatformUtils.INSTANCE.getIS_NATIVE()?(List)(new ConcurrentList<Object>()):(List)(new ArrayList<Object>()));
   }
}
