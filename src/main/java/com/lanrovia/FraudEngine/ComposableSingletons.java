/*
 * Empty abstract class; nothing is declared inside, so it has no behavior.
 */
package com.lanrovia.FraudEngine;

public abstract class ComposableSingletons {
}
