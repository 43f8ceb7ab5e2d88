/*
 * Empty abstract class that holds no state and defines no behavior.
 */
package com.lanrovia.FraudEngine;

public abstract class FacebookRecoverScreenState {
}
