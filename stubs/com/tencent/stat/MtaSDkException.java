// Stand-in for Tencent MTA analytics (com.tencent.stat.MtaSDkException): thrown when the analytics
// service cannot start (the stand-in never throws it).
package com.tencent.stat;

public class MtaSDkException extends Exception {
}
