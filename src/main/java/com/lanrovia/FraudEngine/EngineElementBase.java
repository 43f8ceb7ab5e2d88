/*
 * Empty abstract class; no members are declared, so it holds nothing.
 */
package com.lanrovia.FraudEngine;

public abstract class EngineElementBase {
}
