/*
 * Empty abstract class with no fields, methods or behavior of its own.
 */
package com.lanrovia.FraudEngine;

public abstract class ApiRequestBase {
}
