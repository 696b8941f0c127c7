/*
 * Shipping settings held as six Strings: the fee compute mode, base fee, item fee, step fee,
 * free-money threshold and free-shipping flag. Amounts and the flag are kept as text, so any
 * caller that compares or adds them must parse them first, and must handle null or non-numeric
 * values.
 */
package com.melratia.www.domain.jph;

public class ShippingUserDefault {
  /**
   * Holds a mode string. Nothing here checks or limits its value.
   */
  private String fee_compute_mode;
  private String base_fee;
  private String free_money;
  private String item_fee;
  /**
   * A String, not a boolean, so callers must read its text to know whether shipping is free.
   */
  private String free_shipping;
  private String step_fee;

  public String getFee_compute_mode() {
    return fee_compute_mode;
  }

  public void setFee_compute_mode(String fee_compute_mode) {
    this.fee_compute_mode = fee_compute_mode;
  }

  public String getStep_fee() {
    return step_fee;
  }

  public void setStep_fee(String step_fee) {
    this.step_fee = step_fee;
  }

  public String getBase_fee() {
    return base_fee;
  }

  public void setBase_fee(String base_fee) {
    this.base_fee = base_fee;
  }

  public String getFree_money() {
    return free_money;
  }

  public void setFree_money(String free_money) {
    this.free_money = free_money;
  }

  public String getItem_fee() {
    return item_fee;
  }

  public void setItem_fee(String item_fee) {
    this.item_fee = item_fee;
  }

  public String getFree_shipping() {
    return free_shipping;
  }

  public void setFree_shipping(String free_shipping) {
    this.free_shipping = free_shipping;
  }
}
