/*
 * Declares an empty public class with no fields or methods.
 */
package com.pellatra.job.core.common;

public class ConstantKey {
}
