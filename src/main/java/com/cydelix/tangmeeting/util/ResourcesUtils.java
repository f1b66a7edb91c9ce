/*
 * Declares no members, so it carries no state or behavior.
 */
package com.cydelix.tangmeeting.util;

public class ResourcesUtils {
}
