/*
 * Empty common base type for the headers and notification rows the adapter lists.
 */
package net.norteza.inoty.a;

public class ListItem {
}
