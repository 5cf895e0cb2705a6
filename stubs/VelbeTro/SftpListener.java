package VelbeTro;

/**
 * Stand-in for the outside client component library: a receiver of the
 * {@link SftpClient}'s events.
 * */

public interface SftpListener extends SftpEvents {
}
