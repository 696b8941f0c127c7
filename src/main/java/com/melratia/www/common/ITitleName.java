/*
 * Abstract base whose subclasses supply a name through getIndicatorName.
 */
package com.melratia.www.common;

public abstract class ITitleName {
    public abstract String getIndicatorName();
}
