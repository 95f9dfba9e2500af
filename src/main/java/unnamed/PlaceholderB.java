package unnamed;

/**
 * Placeholder class
 */
public class PlaceholderB {}
