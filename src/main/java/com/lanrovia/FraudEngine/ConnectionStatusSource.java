/*
 * Empty abstract class with no fields or methods, so it holds no state.
 */
package com.lanrovia.FraudEngine;

public abstract class ConnectionStatusSource {
}
