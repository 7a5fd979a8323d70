/*
 * Maps a numeric error code, given as a string, to a Chinese message for the user. getErrorCode
 * parses the string to an int and switches on it against the constants and a few literal codes;
 * the private constants are reachable only through that switch.
 */
package com.up.common.utils.errcode;

public class ErrorCode 
{
	// 成功返回
	public static final int SUCCESS = 1;
	
	//未知错误
	public static final int UNKNOWN_ERROR = 2;
	
	//网络错误
	public static final int NETWORK_ERROR = -1;
	
	///服务器连接超时
	public static final int HTTPCONN_TIMEOUT = -99;

	//不能为空
	private static final int CAN_NOT_EMPTY = 6;
	//账号已经存在
	private static final int ACCOUNT_EXIST = 15;
	//用户名与密码不匹配
	private static final int PASSWORD_ERROR = 7;
	//验证码不能为空
	private static final int IDENTIFY_CODE_CANNOT_NULL = 50 ;
	//验证码错误
	private static final int IDENTIFY_CODE_ERROR = 51 ;
	//账号不存在
	private static final int ACCOUNT_NOT_EXIST = 19 ;
	
	//网络连接错误
	private static final int NETWORK_LINK_ERROR = -98 ;
	
	
	
	/**
	 * Any string that does not parse as an int, including null, lands in the catch and yields the
	 * unknown-error text. Example: "-98" gives the network-connection message, and "99", which has
	 * no constant, gives the duplicate-operation message.
	 */
	public static String getErrorCode(String error)
	{
		String code = "";
		try
		{
			int errorCode = Integer.valueOf(error);
			switch (errorCode) 
			{
			
			case NETWORK_LINK_ERROR:
				code = "抱歉,网络连接错误,请重新登录后再操作";
				break;
			case 1:
				code = "成功";
				break;
			case 2:
				code = "未知错误";
				break;
			case 99:
				code = "重复操作";
				break;
			case HTTPCONN_TIMEOUT:
				code = "服务器连接超时";
				break;
			case CAN_NOT_EMPTY:
				code = "不能为空";
				break;
			case PASSWORD_ERROR:
				code = "密码错误";
				break;
				
			case ACCOUNT_EXIST:
				code = "账号已经存在";
				break;
				
			case IDENTIFY_CODE_CANNOT_NULL:
				code = "验证码不能为空";
				break;
				
			case IDENTIFY_CODE_ERROR:
				code = "验证码错误";
				break;
				
			case ACCOUNT_NOT_EXIST:
				code = "账号不存在";
				break;
			// Any parsed code without its own case ends here, including NETWORK_ERROR (-1).
			default:
				code = "未知错误";
				break;
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			code = "未知错误";
		}
		
		
		return code;
	}
}
