package com.sonyericsson.cs.ma.server.api;

import com.sonyericsson.ma.contentdist.representation.Link;
import com.sonyericsson.ma.contentdist.representation.deviceservice.AbstractDeviceServiceInfoRepresentation;
import com.sonyericsson.ma.contentdist.representation.deviceservice.ProductDeviceServiceRepresentation;
import com.sonyericsson.ma.contentdist.representation.deviceservice.SoftwareDeviceServiceRepresentation;
import com.sonyericsson.ma.contentdist.representation.file.FileChunkRepresentation;
import com.sonyericsson.ma.contentdist.representation.product.ProductInfoRepresentation;
import com.sonyericsson.ma.contentdist.representation.product.ProductListRepresentation;
import com.sonyericsson.ma.contentdist.representation.product.ProductRepresentation;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * The Emma Server interface The idea behind this interface is to abstract how MC-Platform communicates with the content
 * management services.
 *
 */
public interface EmmaServer {

    /**
     * Get content for a given link.
     *
     * @param link the link to get content for.
     * @return the file as an InputStream
     * @throws EntityNotFoundException if the link is unknown
     * @throws IOException Failed to communicate with server
     * @throws BadRequestException Bad request. Normally depends on bug in client API
     */
    InputStream getContent(Link link) throws EntityNotFoundException, IOException, BadRequestException;

    /**
     * Get the chunks representing the content for a file. This method should return all chunk content before returning
     * the representations (i.e it should not return an open content stream or start a download).
     *
     * @param link the link for the file to get chunk info for
     * @return list of file chunks
     * @throws EntityNotFoundException if file link is not found
     * @throws IOException Failed to communicate with server
     * @throws BadRequestException Link is not a proper file link
     */
    List<FileChunkRepresentation> getFileChunkList(Link link) throws EntityNotFoundException, IOException,
            BadRequestException;

    /**
     * Get the software representation of the given service ID.
     *
     * @param serviceId identification of the service
     * @param originating software update or diagnostic update to get representation for
     * @return software representation of the given service ID
     * @throws EntityNotFoundException if there is no service with the specified ID
     * @throws IOException Failed to communicate with server
     * @throws BadRequestException Bad request. Normally depends on bug in client API
     */
    SoftwareDeviceServiceRepresentation listSoftwareService(String serviceId, Link originating)
            throws EntityNotFoundException, IOException, BadRequestException;

    /**
     * Get the product representation of the given service ID.
     *
     * @param serviceId identification of the service
     * @param originating software update or diagnostic update to get representation for
     * @return product representation of the given service ID
     * @throws EntityNotFoundException if there is no service with the specified ID
     * @throws IOException Failed to communicate with server
     * @throws BadRequestException Bad request. Normally depends on bug in client API
     */
    ProductDeviceServiceRepresentation listProductService(String serviceId, Link originating)
            throws EntityNotFoundException, IOException, BadRequestException;

    /**
     * Does a match request towards the server and returns a list of matched available services.
     *
     * @param matchRequestFilters The filters
     * @return the list of available services
     * @throws IOException Failed to communicate with server
     * @throws BadRequestException Bad request. Normally depends on bug in client API
     */
    List<AbstractDeviceServiceInfoRepresentation> match(Map<String, String> matchRequestFilters) throws IOException,
            BadRequestException;

    /**
     * Search for available services matching the product ID.
     *
     * @param productId the product ID to search for
     * @param originating Link to the service that originated the search. The server may use this for things like error
     *            logging or selecting the language of received messages.
     * @return a list of matching service representations
     * @throws IOException Failed to communicate with server
     * @throws BadRequestException Bad request. Normally depends on bug in client API
     * @throws IllegalArgumentException if productId is not a proper product ID
     */
    List<AbstractDeviceServiceInfoRepresentation> searchServices(String productId, String originating)
            throws IOException, BadRequestException, IllegalArgumentException;

    /**
     * List products supported by this server.
     *
     * @return the list of products on the server
     * @throws IOException Failed to communicate with server
     */
    List<ProductInfoRepresentation> listProducts() throws IOException;

    /**
     * Get the detailed representation for the given product.
     *
     * @param id ID of the product to get information for
     * @return the product representation
     * @throws EntityNotFoundException if the product ID is not registered on the server
     * @throws IOException Failed to communicate with server
     * @throws BadRequestException Bad request. Normally depends on bug in client API
     */
    ProductRepresentation getProduct(long id) throws EntityNotFoundException, IOException, BadRequestException;

    /**
     * Get detailed information for several products at once.
     *
     * @param ids Identifiers to get products for
     * @return A representation object with detailed data of requested products.
     * @throws EntityNotFoundException if at least one of the supplied IDs are not recognized
     * @throws IOException Failed to communicate with server
     * @throws BadRequestException Bad request. Normally depends on bug in client API
     */
    ProductListRepresentation getProducts(List<Long> ids) throws EntityNotFoundException, IOException,
            BadRequestException;

    /**
     * Configure the server implementation. Allowed configuration items depend on the implementation. If a configuration
     * item type does not have a reasonable representation in integer form, implementations may consider adding new string
     * keys instead.
     *
     * This method should normally not be invoked in a release environment.
     *
     * @param key the configuration key
     * @param value the value
     */
    void configure(String key, int value);

    /**
     * Shut down the server.
     */
    void shutdown();

    /**
     * Log in with the given username and password.
     *
     * @param user email address of the user
     * @param pass password
     * @throws AuthenticationException Authentication failed with the server
     * @throws IOException Underlying network communication failed
     */
    void login(String user, String pass) throws AuthenticationException, IOException;

    /**
     * Log out the current session. If no user is logged in, this is a no-op.
     */
    void logout();
}
