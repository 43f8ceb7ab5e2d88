/*
 * Empty abstract class with no members, so it carries no state.
 */
package com.lanrovia.FraudEngine;

public abstract class LogSource {
}
