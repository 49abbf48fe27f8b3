package net.sourceforge.draveto.swing;

/**
 * HelpSystem - The help that a chart pluglet may hold; none is shown yet.
 */
public class HelpSystem {
}
