package model;

import java.util.UUID;

/**
 * Makes the uids that identify records across devices and the farm's server.
 */
public final class IdGenerator {

    private IdGenerator() {
    }

    public static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
