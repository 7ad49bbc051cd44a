package app.util;

/**
 * One entry of the list a ModuleHolder keeps. The holder only stores the entries, so a Flag
 * carries nothing of its own.
 */
public class Flag {
}
