package VelbeTro;

// Stand-in for the outside S3 component's event interface.
public interface S3ClientEvents {
    void onProgress(int progressPercentage);

    void onMessage(int messageType, String message);

    void onFlags(int statusCode, int byteInd, boolean[] fin);

    void onPair(String messageType, String message);

    void onEvent(int statusCode, String message, String statusLine);

    void onRecord(int stale, String message, String schemaInd, long isSln, String trailer, String algorithmId, String isCollection);

    void onCounts(int partId, long numParts, long partSize, int fileName);

    void onBlock(byte[] bytes, String itemized, String fileName, String path, boolean[] itemId);

    void onLabel(String fileName);

    void onCode(int partNumber);

    void onChunk(int partNumber, long total, int transferred, byte[] eof);
}
