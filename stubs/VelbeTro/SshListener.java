package VelbeTro;

/**
 * Stand-in for the outside client component library: a receiver of the
 * {@link SshClient}'s events.
 * */

public interface SshListener extends SshEvents {
}
