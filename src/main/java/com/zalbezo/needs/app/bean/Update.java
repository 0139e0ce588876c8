/*
 * A bean class; it declares no fields or methods.
 */
package com.zalbezo.needs.app.bean;

public class Update {
}
