package com.sonyericsson.cs.ma.fc.domain.download;

import com.sonyericsson.cs.generic.checksum.ChecksumCalculator;
import com.sonyericsson.cs.generic.checksum.StreamChecksumCalculator;
import com.sonyericsson.cs.generic.filedownload.AbstractFileDownloader;
import com.sonyericsson.cs.generic.filedownload.DownloadInfo;
import com.sonyericsson.cs.generic.filedownload.FileDownloader;
import com.sonyericsson.cs.generic.filedownload.FileDownloaderFactory;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.domain.error.ErrorCodes;
import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.network.info.NetworkInfoMonitor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.zip.Adler32;
import java.util.zip.Checksum;

/**
 * Tries the file downloaders of the given factories one after another. If a
 * downloader succeeds, the remaining factories are ignored. If all of them
 * fail, an IOException is thrown.
 */
public class FallbackFileDownloader extends AbstractFileDownloader
{
    /** Logger. */
    private static final LoggerInterface LOGGER;
    /** The connection method factories to try for establishing a connection. */
    private final List<FileDownloaderFactory> factories;
    /** The status message to show the person viewing the log. */
    private String currentStatus;
    /** Counter updated while {@link Product} state is set. */
    public static int flowState;
    /** Messages used for status and logging. */
    private static final String[] MESSAGES;

    static
    {
        final String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "" };
        MESSAGES = new String[encoded.length];
        for( int i = 0; i < encoded.length; i++ )
        {
            MESSAGES[i] = decode( encoded[i] );
        }
        LOGGER = LoggingHandler.createLogger();
    }

    /** Monitor of the network connection. */
    private final NetworkInfoMonitor networkMonitor;

    /**
     * Creates a new instance of this class.
     *
     * @param aInfo               Information of the file to download.
     * @param aDestFile           The destination file.
     * @param aFactories          the list of file downloader factories.
     * @param aProgressMonitor    A reference to a progress monitor, or null.
     * @param aNetworkInfoMonitor - the information about the Network connection on this device.
     */
    FallbackFileDownloader( final DownloadInfo aInfo, final File aDestFile, final List<FileDownloaderFactory> aFactories,
                            final ProgressMonitor aProgressMonitor, final NetworkInfoMonitor aNetworkInfoMonitor )
    {
        super( aInfo, aDestFile, aProgressMonitor, null );
        networkMonitor = aNetworkInfoMonitor;
        factories = aFactories;
        currentStatus = MESSAGES[1];
        if( Product.flowState != 0 )
        {
            flowState++;
        }
    }

    /** {@inheritDoc} */
    @Override
    public void download() throws IOException, UserCanceledException
    {
        if( isAlreadyDownloaded() )
        {
            currentStatus = MESSAGES[6];
            return;
        }
        for( final FileDownloaderFactory factory : factories )
        {
            checkCancellation();
            final FileDownloader downloader = factory.createFileDownloader( aDownloadInfo, aDestFile, aProgressMonitor );
            if( downloader == null )
            {
                currentStatus = new StringBuilder( MESSAGES[9] ).append( factory ).toString();
                LOGGER.debug( currentStatus );
                continue;
            }
            currentStatus = new StringBuilder( MESSAGES[8] ).append( downloader ).toString();
            try
            {
                downloader.download();
                currentStatus = new StringBuilder( MESSAGES[4] ).append( downloader ).toString();
                return;
            }
            catch( final FileNotFoundException e )
            {
                LOGGER.debug( new StringBuilder( MESSAGES[7] ).append( downloader.getClass().getSimpleName() )
                        .append( MESSAGES[2] ).append( aDownloadInfo.getLocation() ).toString() );
            }
            catch( final IOException e )
            {
                LOGGER.warn( ErrorCodes.EC_B9_000,
                        new StringBuilder( MESSAGES[7] ).append( downloader.getClass().getSimpleName() )
                        .append( MESSAGES[3] ).append( e.getMessage() ).toString(), e );
            }
        }
        currentStatus = new StringBuilder( MESSAGES[5] ).append( factories.size() ).append( MESSAGES[10] )
                .append( aDownloadInfo.getLocation() ).toString();
        networkMonitor.refresh();
        throw new IOException( currentStatus );
    }

    /**
     * Checks whether the destination file already holds the complete file.
     * A file with the right size but a wrong checksum is deleted.
     *
     * @return true if the file does not need to be downloaded.
     */
    boolean isAlreadyDownloaded()
    {
        final long size = aDownloadInfo.getSize();
        if( aDestFile.exists() && aDestFile.length() == size )
        {
            if( !aDownloadInfo.hasChecksum() )
            {
                aBytesToProgress.addProgress( size );
                return true;
            }
            final Checksum checksum = new Adler32();
            FileInputStream stream = null;
            try
            {
                stream = new FileInputStream( aDestFile );
                ( (ChecksumCalculator)new StreamChecksumCalculator() ).compute( checksum, stream );
            }
            catch( final IOException e )
            {
                if( !aDestFile.delete() )
                {
                    LOGGER.debug( new StringBuilder( MESSAGES[11] ).append( aDestFile ).toString() );
                }
            }
            finally
            {
                StreamUtils.closeInputStream( stream );
            }
            if( checksum.getValue() == aDownloadInfo.getChecksum() )
            {
                aBytesToProgress.addProgress( size );
                return true;
            }
            if( !aDestFile.delete() )
            {
                LOGGER.debug( new StringBuilder( MESSAGES[12] ).append( aDestFile ).toString() );
            }
        }
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public String toString()
    {
        return new StringBuilder( MESSAGES[0] ).append( currentStatus ).toString();
    }

    public void dispose()
    {
    }

    /** Decodes a message by XOR-ing each character with a repeating five-value key. */
    private static String decode( final String aEncoded )
    {
        final char[] chars = aEncoded.toCharArray();
        for( int i = 0; i < chars.length; i++ )
        {
            final int key;
            switch( i % 5 )
            {
                case 0:
                    key = 61;
                    break;
                case 1:
                    key = 12;
                    break;
                case 2:
                    key = 3;
                    break;
                case 3:
                    key = 82;
                    break;
                default:
                    key = 79;
                    break;
            }
            chars[i] = (char)( chars[i] ^ key );
        }
        return new String( chars ).intern();
    }
}
