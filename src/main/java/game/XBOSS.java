package game;

/** A boss enemy: the hero's hits hurt it without knocking it into a hurt state. */
public class XBOSS extends XEnemy {
}
