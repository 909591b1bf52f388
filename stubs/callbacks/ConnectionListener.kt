// Stand-in for Play services' internal ConnectionCallbacks/OnConnectionFailedListener, as one type.
package callbacks

interface ConnectionListener
