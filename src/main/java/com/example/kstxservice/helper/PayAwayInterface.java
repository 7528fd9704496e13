/*
 * Callback that receives the chosen WeChat or balance pay mode.
 */
package com.example.kstxservice.helper;

public interface PayAwayInterface {

	public static final int pay_by_weixin =  1;
	public static final int pay_by_balance = 2;
	
	public void goToPay(int payMode);
}
