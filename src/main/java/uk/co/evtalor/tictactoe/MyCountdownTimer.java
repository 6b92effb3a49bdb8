/*
 * Declares an empty class with no fields, methods or constructors.
 */
package uk.co.evtalor.tictactoe;

public class MyCountdownTimer
{
}
