package unnamed;

/**
 * Placeholder class
 */
public class PlaceholderA {}
