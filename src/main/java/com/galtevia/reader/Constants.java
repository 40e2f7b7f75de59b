/*
 * Declares an empty final class with no fields or methods.
 */
package com.galtevia.reader;

public final class Constants
{
}
