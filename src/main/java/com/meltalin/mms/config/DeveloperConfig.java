/*
 * Keeps every MeltalinConfig setting unchanged; it overrides nothing.
 */
package com.meltalin.mms.config;

public class DeveloperConfig extends MeltalinConfig {
}
