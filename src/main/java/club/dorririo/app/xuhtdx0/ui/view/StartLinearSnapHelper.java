/*
 * Declares an empty class with no fields or methods of its own.
 */
package club.dorririo.app.xuhtdx0.ui.view;

public class StartLinearSnapHelper {}
