package com.sonyericsson.cs.ma.fc.domain.download;

import com.sonyericsson.cs.generic.filedownload.DownloadInfo;
import com.sonyericsson.cs.generic.filedownload.FileDownloader;
import com.sonyericsson.cs.generic.filedownload.FileDownloaderFactory;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.network.info.NetworkInfoMonitor;
import com.sonyericsson.cs.network.info.NetworkInfoProvider;

import java.io.File;
import java.util.List;

/**
 * Factory that yields {@link FileDownloader} instances that, in turn, will try to
 * download using several factories on failure.
 */
public class FallbackFileDownloaderFactory implements FileDownloaderFactory
{
    /** The connection method factories to try for establishing a connection. */
    private final List<FileDownloaderFactory> factories;

    /**
     * Creates a new instance of this class.
     *
     * @param aFactories the list of file downloader factories.
     */
    public FallbackFileDownloaderFactory( final List<FileDownloaderFactory> aFactories )
    {
        factories = aFactories;
    }

    /** {@inheritDoc} */
    @Override
    public FileDownloader createFileDownloader( final DownloadInfo aInfo, final File aDestFile,
                                                final ProgressMonitor aProgressMonitor )
    {
        final int state = FallbackFileDownloader.flowState;
        final NetworkInfoMonitor monitor = NetworkInfoProvider.getInstance().getMonitor();
        final FallbackFileDownloader downloader =
                new FallbackFileDownloader( aInfo, aDestFile, factories, aProgressMonitor, monitor );
        if( state != 0 )
        {
            Product.flowState++;
        }
        return downloader;
    }
}
