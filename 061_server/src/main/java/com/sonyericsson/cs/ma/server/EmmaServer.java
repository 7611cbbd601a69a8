package com.sonyericsson.cs.ma.server;

import com.sonyericsson.ma.contentdist.representation.Link;
import com.sonyericsson.ma.contentdist.representation.deviceservice.AbstractDeviceServiceInfoRepresentation;
import com.sonyericsson.ma.contentdist.representation.deviceservice.SoftwareDeviceServiceRepresentation;
import com.sonyericsson.ma.contentdist.representation.file.FileChunkRepresentation;
import com.sonyericsson.ma.contentdist.representation.file.FileResourceRepresentation;
import com.sonyericsson.ma.contentdist.representation.product.ProductInfoRepresentation;
import com.sonyericsson.ma.contentdist.representation.product.ProductListRepresentation;
import com.sonyericsson.ma.contentdist.representation.product.ProductRepresentation;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * Contains interface for server call
 */
public interface EmmaServer {
    /**
     * Gets all fileResourceRepresentations of product of pProductId and pServiceId
     *
     * @param pServiceId [in] Service Id of the specific Software service
     * @param pProductId [in]Specific product Id
     * @return List<FileResourceRepresentation>
     * @throws IOException if there is communication problem with EMMA server
     * @throws BadRequestException if there is a bad request error
     * @throws EntityNotFoundException if a requested entity wasn't found
     */
    public List<FileResourceRepresentation> listProductService(final String pServiceId, final String pProductId)
            throws EntityNotFoundException, IOException, BadRequestException;

    /**
     * Get the list of chunk of file of pLink
     *
     * @param pLink Link to Chunk set representation
     * @return List of file chunk representation
     * @throws IOException if there is communication problem with EMMA server
     * @throws BadRequestException if there is a bad request error
     * @throws EntityNotFoundException if a requested entity wasn't found
     */
    public List<FileChunkRepresentation> getFileChunkList(final Link pLink) throws EntityNotFoundException,
            IOException, BadRequestException;

    /**
     * Configures the server. Existing services will be stopped and restarted, if required.
     *
     * @param pHost the host.
     * @param pPort the port number.
     */
    public void configure(final String pHost, final int pPort);

    /**
     * Shutdown any existing servers. No-op if not running.
     */
    public void shutdown();

     /**
     * Get the content stream of pLink
     * @param pLink Link to InputStream
     * @return InputStream
     * @throws IOException if there is communication problem with EMMA server
     * @throws EntityNotFoundException if a requested entity wasn't found
     * @throws BadRequestException if there is a bad request error
     */
    public InputStream getContent(final Link pLink) throws EntityNotFoundException, IOException, BadRequestException;

    /**
     * Perform a login.
     *
     * @param pUsername the user name
     * @param pPasswordHashed the password.
     * @throws AuthenticationException if failed to login.
     * @throws IOException if there is a communication problem.
     */
    public void login(final String pUsername, final String pPasswordHashed) throws AuthenticationException, IOException;

    /**
     * Log out. If currently not logged in no operation will be performed.
     */
    public void logout();

    /**
     * Perform a match operation.
     *
     * @param pParameters the parameters.
     * @return equivalent list.
     * @throws IOException if there is communication problem with EMMA server
     * @throws BadRequestException if there is a bad request error
     */
    public List<AbstractDeviceServiceInfoRepresentation> match(final Map<String, String> pParameters) throws IOException,
            BadRequestException;

    /**
     * Perform a product and service search.
     *
     * @param pProductQuery product query, currently a product name search.
     * @param pServiceType service type to include, currently "software", "all"
     * @return list of services that match.
     * @throws IOException if there is communication problem with EMMA server
     * @throws BadRequestException if there is a bad request error
     * @throws IllegalArgumentException incorrect argument was provided.
     */
    public List<AbstractDeviceServiceInfoRepresentation> searchServices(final String pProductQuery,
            final String pServiceType) throws IOException, BadRequestException, IllegalArgumentException;

    /**
     * List all products.
     *
     * @return a list of products.
     * @throws IOException if there is communication problem with EMMA server
     */
    public List<ProductInfoRepresentation> listProducts() throws IOException;

    /**
     * Gets software service specified by the query parameters
     *
     * @param pUrl the Get URL
     * @return SoftwareDeviceServiceRepresentation
     * @throws IOException if there is communication problem with EMMA server
     * @throws EntityNotFoundException resource not found
     * @throws BadRequestException if there is a bad request error
     */
    public SoftwareDeviceServiceRepresentation listSoftwareService(final String pUrl) throws EntityNotFoundException,
            IOException, BadRequestException;

    /**
     * Gets a product by the specified ID.
     *
     * @param pServiceSpecificData the id as specified in the SMS
     * @return the resource
     * @throws EntityNotFoundException if a requested entity wasn't found
     * @throws IOException if there is communication problem with EMMA server
     * @throws BadRequestException if there is a bad request error
     */
    public ProductRepresentation getProduct(final long pServiceSpecificData) throws EntityNotFoundException,
            IOException, BadRequestException;

    /**
     * Gets products by the specified ids.
     *
     * @param pIds the ids.
     * @return the resource.
     * @throws EntityNotFoundException if a requested entity wasn't found
     * @throws IOException if there is communication problem with EMMA server
     * @throws BadRequestException if there is a bad request error
     */
    public ProductListRepresentation getProducts(final List<Long> pIds) throws EntityNotFoundException, IOException,
            BadRequestException;

}
