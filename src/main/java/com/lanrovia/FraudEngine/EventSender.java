/*
 * Empty abstract class; it declares no members and performs no work.
 */
package com.lanrovia.FraudEngine;

public abstract class EventSender {
}
