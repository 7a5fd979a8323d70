package com.up.common.ver;

import java.io.Serializable;

/**
 * 版本检查的结果, 由 VersionChecker.parse 从服务器数据生成并交给 IVersionCheckerCallBack。
 */
public class UpdateInfo implements Serializable {
}
