package uk.co.evtalor.tictactoe;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
