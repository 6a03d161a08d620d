package com.lanranex.module.paymentpos.device.session;

import com.lanranex.module.paymentpos.device.session.protocol.message.incoming.IncomingMessage;
import com.lanranex.module.paymentpos.version.TimeoutType;

/**
 * Callbacks for one device session. onTimeout passes which of the TimeoutType waits ran out, and
 * onMessage passes the incoming message.
 */
public interface SessionListener {
  void onStart();
  void onMessage(IncomingMessage message);
  void onStop();
  void onTimeout(TimeoutType timeoutType);
  void onFinish();
}
