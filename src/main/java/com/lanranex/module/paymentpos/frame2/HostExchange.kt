/*
 * Sends a built request frame to a configured host and keeps the parsed reply. exchange drives
 * each pass through a step machine: build the request, connect, transmit until acknowledged,
 * receive until a frame verifies, then parse it into response. Each pass ends with disconnect, and
 * a failed pass records in state the step where it stopped. isApproved and hasResult then classify
 * response by its service, subscriber and payment blocks.
 */
package com.lanranex.module.paymentpos.frame2

import com.lanranex.module.paymentpos.core.host.BaseHostSession
import com.lanranex.module.paymentpos.core.host.HostAddress
import com.lanranex.module.paymentpos.codes.Outcome
import com.lanranex.module.paymentpos.command.ControlCode
import com.lanranex.module.paymentpos.command.ControlMessage
import com.lanranex.module.paymentpos.core.ParameterStore
import com.lanranex.module.paymentpos.errors.ErrorCode
import com.lanranex.module.paymentpos.errors.TerminalSetting
import com.lanranex.module.paymentpos.util.readInt

class HostExchange(
  val request: MessageBuilder = MessageBuilder()
) : BaseHostSession() {
  var response: FrameMessage = FrameMessage()
    private set
  var state: ErrorCode? = null
    private set

  private val frames = ArrayList<KeyData>()
  private val keys = ArrayList<KeyEntry>()

  /**
   * Builds up to five hosts from indexed IP parameters that all share one port parameter; a pair
   * with an empty host or port is skipped.
   */
  override fun loadHosts() {
    for (i in 1..5) {
      val host = ParameterStore.getParameter("${TerminalSetting.DELCO_HOST_IP.name}_$i")
      val port = ParameterStore.getParameter(TerminalSetting.DELCO_HOST_PORT.name)
      if (host.isNotEmpty() && port.isNotEmpty())
        hosts.add(HostAddress(host, port.toInt()))
    }
  }

  /** Runs the request through its steps, disconnecting after each pass and retrying up to three passes. */
  override suspend fun exchange(): Boolean {
    var finished = false
    // Pass budget: a failed pass decrements it and retries, so three failures end with false;
    // success sets it to zero.
    var attempts = 3
    do {
      var running = true
      var currentState = 0
      lateinit var serializedRequest: ByteArray
      lateinit var serializedResponse: ByteArray
      try {
        while (running) {
          when (currentState) {
            0 -> {
              serializedRequest = request.build()
              // An empty build ends the pass before any connection is opened.
              if (serializedRequest.isNotEmpty()) ++currentState else running = false
            }
            1 -> {
              if (connect()) ++currentState else running = false
            }
            2 -> {
              if (transmitAndAck(serializedRequest)) ++currentState else running = false
            }
            3 -> {
              serializedResponse = receiveFrame()
              if (serializedResponse.isNotEmpty()) ++currentState else running = false
            }
            4 -> {
              val frame = FrameMessage()
              frame.parse(serializedResponse)
              // response changes only after parse returns; if parse throws, the old response stays
              // and state becomes the parsing error, since currentState is still 4.
              response = frame
              finished = true
              running = false
            }
          }
        }
      } catch (e: Exception) {
        // An exception ends the exchange without further passes, as a failure of its step.
        attempts = 1
      }
      disconnect()
      if (finished) {
        attempts = 0
      } else {
        --attempts
        // currentState still holds the step that failed, e.g. a refused connect leaves 1 and
        // records CONNECTING_TO_HOST.
        state = stateFor(currentState)
      }
    } while (attempts > 0)
    return finished
  }

  /** Writes the frame until it is acknowledged, retransmitting when no acknowledgement arrives, up to three times beyond the first attempt. */
  private suspend fun transmitAndAck(frame: ByteArray): Boolean {
    var attempt = 0
    while (true) {
      attempt++
      if (send(frame)) {
        val ackStatus = receiveRaw()
        // Any reply other than a leading ACK byte, including none, counts as a failed attempt and
        // the frame is sent again.
        if (ackStatus != null && ackStatus.isNotEmpty() && ackStatus[0] == ControlCode.ACK.value) {
          if (send(ControlMessage.POSITIVE_ACK.value)) return true
        }
      }
      if (attempt > 3) return false
    }
  }

  /** Reads a frame until it verifies, acknowledging on success and demanding retransmission on failure, up to three times beyond the first attempt. */
  private suspend fun receiveFrame(): ByteArray {
    var attempt = 0
    while (true) {
      attempt++
      val response = receiveRaw()
      // A missing or empty read is not answered with NEGATIVE_ACK; it only uses up an attempt.
      if (response != null && response.isNotEmpty()) {
        if (isValidFrame(response)) {
          if (send(ControlMessage.POSITIVE_ACK.value)) return response
        } else {
          if (!send(ControlMessage.NEGATIVE_ACK.value)) return byteArrayOf()
        }
      }
      if (attempt > 3) return byteArrayOf()
    }
  }

  private fun isValidFrame(frame: ByteArray): Boolean {
    // Expected layout: STX first, ETX third from last, then a two-byte CRC over every byte before
    // it.
    if (frame.size > 8
      && frame[0] == ControlCode.STX.value
      && frame[frame.size - 3] == ControlCode.ETX.value
      && Crc16.verify(frame, 0, frame.size - 2, frame.copyOfRange(frame.size - 2, frame.size))
    ) {
      val length = frame.readInt(1)
      // The declared length must be the size minus 8, so a 20-byte frame must declare 12.
      if (length == frame.size - 8) return true
    }
    return false
  }

  private fun stateFor(step: Int): ErrorCode = when (step) {
    0 -> ErrorCode.HOST_PROTOCOL_PROCESSING_INPUT_DATA
    1 -> ErrorCode.HOST_PROTOCOL_CONNECTING_TO_HOST
    2 -> ErrorCode.HOST_PROTOCOL_SENDING_INPUT_FRAME
    3 -> ErrorCode.HOST_PROTOCOL_RECEIVING_OUTPUT_FRAME
    4 -> ErrorCode.HOST_PROTOCOL_PARSING_OUTPUT_DATA
    else -> ErrorCode.UNMANAGED_ERROR
  }

  /**
   * Approved means accepted with a subscriber response code and no payment response; hasResult
   * needs that payment response, so the two are never both true.
   */
  fun isApproved(): Boolean =
    response.serviceBlock.isValid &&
    response.serviceBlock.resultCode == Outcome.ACCEPTED &&
    response.subscriberBlock.isValid &&
    response.subscriberBlock.responseCode.isNotEmpty() &&
    (!response.paymentBlock.isValid || response.paymentBlock.response.isEmpty())

  fun hasResult(): Boolean =
    response.serviceBlock.isValid &&
    response.serviceBlock.resultCode == Outcome.ACCEPTED &&
    response.subscriberBlock.isValid &&
    response.subscriberBlock.responseCode.isNotEmpty() &&
    response.paymentBlock.isValid &&
    response.paymentBlock.response.isNotEmpty()
}
