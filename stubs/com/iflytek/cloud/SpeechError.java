// Stand-in for the iflytek speech SDK (com.iflytek.cloud.SpeechError): a failed synthesis (the
// stand-in never fails, so it reports none).
package com.iflytek.cloud;

public class SpeechError extends Exception {
}
