package mms;

/**
 * The assistant's data: its API calls, each an Observable of the reply (see {@link ApiClient},
 * the one instance of it).
 */
public abstract class Database {
    Database() {
    }
}
