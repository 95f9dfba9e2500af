package unnamed;

/**
 * Placeholder class
 */
public class PlaceholderC {}
