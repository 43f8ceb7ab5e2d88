/*
 * Empty abstract class that declares no fields or methods at all.
 */
package com.lanrovia.FraudEngine;

public abstract class NetworkFilter {
}
