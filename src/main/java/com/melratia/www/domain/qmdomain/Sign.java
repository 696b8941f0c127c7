package com.melratia.www.domain.qmdomain;

import java.io.Serializable;

/**
 * One check-in of a member.
 */
public class Sign implements Serializable {
}
