/*
 * Converts library status between the public and internal enums using each constant's name. Adding
 * a status to one enum without the other makes that conversion throw IllegalArgumentException.
 */
package com.lanranex.module.paymentpos.core.mapper

import com.lanranex.module.paymentpos.LibraryStatus as PublicLibraryStatus
import com.lanranex.module.paymentpos.errors.SdkStatus as InternalLibraryStatus

object LibraryStatusMapper {
    fun toPublic(internalLibraryStatus: InternalLibraryStatus): PublicLibraryStatus {
        return PublicLibraryStatus.valueOf(internalLibraryStatus.name)
    }

    fun toInternal(publicLibraryStatus: PublicLibraryStatus): InternalLibraryStatus {
        return InternalLibraryStatus.valueOf(publicLibraryStatus.name)
    }
}
