/*
 * Has no fields, so any reply parsed into it keeps nothing.
 */
package com.zalbezo.needs.logic.Model;

public class responeQuotasUpadte {
}
