/*
 * Describes one shipping option with its id, its name, a ShippingDefault config and a
 * ShippingUserDefault config.
 */
package com.melratia.www.domain.jph;

public class Expressage {

	private String shipping_id;
	private String shipping_name;
	private ShippingDefault default_config;
	/**
	 * The two configs are held side by side, and nothing here chooses between them.
	 */
	private ShippingUserDefault user_default_config;

	public String getShipping_id() {
		return shipping_id;
	}

	public String getShipping_name() {
		return shipping_name;
	}

	public ShippingDefault getDefault_config() {
		return default_config;
	}

	public ShippingUserDefault getUser_default_config() {
		return user_default_config;
	}
}
