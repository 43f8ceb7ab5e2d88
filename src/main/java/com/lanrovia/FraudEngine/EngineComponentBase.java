/*
 * Empty abstract class that defines no fields, methods or behavior.
 */
package com.lanrovia.FraudEngine;

public abstract class EngineComponentBase {
}
