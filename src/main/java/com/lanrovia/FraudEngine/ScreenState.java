/*
 * Empty abstract class with no fields, methods or behavior declared.
 */
package com.lanrovia.FraudEngine;

public abstract class ScreenState {
}
