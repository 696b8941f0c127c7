/*
 * Groups five Default values: pack, item, base and step fees plus a separate step_fee1. Each has a
 * getter and setter. The fields have package access, so code in this package can also read them
 * directly, past the accessors.
 */
package com.melratia.www.domain.jph;

public class ShippingDefault {

  Default pack_fee;
  Default item_fee;
  Default base_fee;
  Default step_fee;
  /**
   * Kept as its own field alongside step_fee, with its own getter and setter.
   */
  Default step_fee1;


  public Default getPack_fee() {
    return pack_fee;
  }

  public void setPack_fee(Default pack_fee) {
    this.pack_fee = pack_fee;
  }

  public Default getItem_fee() {
    return item_fee;
  }

  public void setItem_fee(Default item_fee) {
    this.item_fee = item_fee;
  }

  public Default getBase_fee() {
    return base_fee;
  }

  public void setBase_fee(Default base_fee) {
    this.base_fee = base_fee;
  }

  public Default getStep_fee() {
    return step_fee;
  }

  public void setStep_fee(Default step_fee) {
    this.step_fee = step_fee;
  }

  public Default getStep_fee1() {
    return step_fee1;
  }

  public void setStep_fee1(Default step_fee1) {
    this.step_fee1 = step_fee1;
  }
}
