/*
 * Empty abstract class with no fields or methods of its own.
 */
package com.lanrovia.FraudEngine;

public abstract class EngineModuleBase {
}
