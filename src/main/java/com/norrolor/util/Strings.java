/*
 * An empty class that declares no fields or methods.
 */
package com.norrolor.util;

public class Strings
{
}
