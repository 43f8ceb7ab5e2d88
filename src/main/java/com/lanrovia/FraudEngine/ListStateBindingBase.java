/*
 * Empty abstract class; nothing is declared inside it.
 */
package com.lanrovia.FraudEngine;

public abstract class ListStateBindingBase {
}
