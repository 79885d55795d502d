package mms;

/** The configuration a {@link BaseDataSource} is read with. */
public class DataConfig {
}
