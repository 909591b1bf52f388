// Stand-in for Play services' GoogleApi, the client that owns a remote call.
package u4

class GoogleApi
