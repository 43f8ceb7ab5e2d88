/*
 * Empty abstract class; it declares no fields, methods or behavior.
 */
package com.lanrovia.FraudEngine;

public abstract class ChatMessageSource {
}
